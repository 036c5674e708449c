/**
 * Sends the purchase SMS away from the paint thread and hands the result to SmsOrderScreen.
 */
public final class SendThread extends Thread {
    public final void run() {
        // 4 and 5 are SmsOrderScreen's ACTION_SMS_SEND_SUCC and ACTION_SMS_SEND_FAIL.
        SmsOrderScreen.pendingAction = SmsOrderScreen.trySendSms() ? 4 : 5;
        Scheduler.instance.requestRepaint();
    }
}
