package push;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.mode.MessageStat;

import java.util.ArrayList;

import stat.StatReporter;

/**
 * Builds one MessageStat for a push event and hands a one-item list to StatReporter, returning its
 * result. With no message, the stat holds only the package name and event id. With a message, it
 * also carries the message's type, global id, task id and extras.
 */
public abstract class MessageStats {
    public static boolean reportMessageStat(Context context, String eventId, DataMessage message) {
        ArrayList stats = new ArrayList();
        String packageName = context.getPackageName();
        Object stat;
        if (message == null) {
            stat = new MessageStat(packageName, eventId);
        }
        else {
            stat = new MessageStat(message.getMessageType(), packageName, message.getGlobalId(), message.getTaskID(), eventId, null, message.getStatisticsExtra(), message.getDataExtra());
        }

        stats.add(stat);
        return StatReporter.report(context, stats);
    }

    public MessageStats() {
    }
}
