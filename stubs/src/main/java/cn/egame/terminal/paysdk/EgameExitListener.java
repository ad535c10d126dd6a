// Stand-in for the China Telecom pay SDK's exit-dialog callback (the real SDK is not served).
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
    void exit();

    void cancel();
}
