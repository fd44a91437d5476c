/*
 * Declares one no-argument callback for a dialog button press.
 */
package com.jalrevex.jingystore.listener;

/**
 * 对话框按钮点击回调
 */
public interface DialogListener {
    void click();
}
