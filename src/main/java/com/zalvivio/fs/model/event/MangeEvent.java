/*
 * Holds no fields; only the class itself distinguishes its instances.
 */
package com.zalvivio.fs.model.event;

public class MangeEvent {
}
