/*
 * Timer task that reports playback progress as current position over duration, a 0 to 1 fraction,
 * and logs and swallows any exception.
 */
package net.pridefen.ane;

import java.util.TimerTask;

public class YamzVideoProgress extends TimerTask{

    public void run(){
        try{
            YamzVideoExtension.context.onProgress(YamzVideoExtension.context.getVideoView(0).getCurrentPosition() / (float)YamzVideoExtension.context.getVideoView(0).getDuration());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
