// Stand-in for the JPush client (cn.jpush.android.api), written for this project; there is no push service here.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
