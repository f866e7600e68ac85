package com.h2y.android.shop.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * 短信广播接收者: registered at run time for android.provider.Telephony.SMS_RECEIVED while a screen
 * waits for a verify code. It hands the text of each incoming SMS to the listener; the screen takes
 * the code from the end of the text itself (its own number of digits).
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

    private MessageListener mMessageListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0) {
            return;
        }
        // A long SMS arrives in several parts; they are joined in order into one text.
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        if (mMessageListener != null) {
            mMessageListener.onReceived(body.toString());
        }
    }

    /**
     * 短信到达的回调, with the whole text of the SMS.
     */
    public interface MessageListener {
        void onReceived(String message);
    }

    public void setOnReceivedMessageListener(MessageListener messageListener) {
        this.mMessageListener = messageListener;
    }
}
