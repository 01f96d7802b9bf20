// Stand-in for Mob SMSSDK (cn.smssdk), written for this project; no SMS is sent, the code is written to the log.
package cn.smssdk;

public class EventHandler {
    /** result is SMSSDK.RESULT_COMPLETE or RESULT_ERROR; on error data is a Throwable. */
    public void afterEvent(int event, int result, Object data) {
    }
}
