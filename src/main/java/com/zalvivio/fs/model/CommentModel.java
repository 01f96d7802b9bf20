/*
 * Empty model class; its instances carry no data or behaviour.
 */
package com.zalvivio.fs.model;

public class CommentModel {
}
