/*
 * Declares only the start and end callbacks; nothing here enforces their order or pairing.
 */
package cn.obnotra.iov.app.ui;

/**
 * Told when a background job a screen waits for starts and ends, so it can block and unblock
 * itself (a BlockDialog) meanwhile.
 */
public interface AsyncProcessListener {

    void onProcessStart();

    void onProcessEnd();
}
