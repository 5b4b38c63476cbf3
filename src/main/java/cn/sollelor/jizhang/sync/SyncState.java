/*
 * Progress values returned by each sync class's getSyncState.
 */
package cn.sollelor.jizhang.sync;

public class SyncState {

    public static final int SYNCING = 1;
    public static final int SUCCESS = 2;
    public static final int FAIL = 3;
}
