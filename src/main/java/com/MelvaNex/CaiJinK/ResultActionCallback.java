/*
 * The actions the result page's buttons ask of their owner: restart, share and return to menu.
 */
package com.MelvaNex.CaiJinK;

public interface ResultActionCallback {
    void restart();

    void share();

    void returnToMenu();
}
