// Stand-in for the Egret Native runtime's player interface (an engine not rebuilt here): only
// the nested callback type that MainActivity implements.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
