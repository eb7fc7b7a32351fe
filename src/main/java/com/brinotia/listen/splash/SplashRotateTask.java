/*
 * Calls ListenSplashCore.rotate on the Timer's thread with a fixed type; requestAdFail creates it
 * with 0. Exceptions are logged, not thrown into the Timer.
 */
package com.brinotia.listen.splash;

import com.brinotia.listen.util.L;

import java.util.TimerTask;

final class SplashRotateTask extends TimerTask {
    private int type = 0;
    private ListenSplashCore core;

    public SplashRotateTask(ListenSplashCore core, int type){
        super();
        this.core = core;
        this.type = type;
    }

    @Override
    public final void run() {
        try{
            core.rotate(type);
        }catch(Exception ex){
            L.e("AdsMOGO SDK","solash Core RotateTimerTask err:"+ex);
        }
    }
}
