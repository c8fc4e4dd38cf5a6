/*
 * Appends log lines to files in a Logs folder under the app's external files directory. init must
 * run first to set the folder; until then, write only logs an error to logcat and drops the
 * message. Each write opens its file in append mode, writes one line and closes it.
 */
package app.logging;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * config the location of the logs, and write the logs
 */

public class AppLogger
{
    public static String tag = "LogToFile"; // 输出 TAG
    public static String logPath; // 日志文件路径
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US); // 日期格式化
    /**
     * Set once when the class loads; every line is stamped with this time, not the time of the
     * write.
     */
    public static Date startTime; // 日志开始时间

    static
    {
        startTime = new Date();
    }

    /**
     * @param context 上下文
     */
    public static void init(Context context)
    {
        logPath = context.getExternalFilesDir(null).getPath() + "/Logs";
    }

    /**
     * @param level 日志级别
     * @param cls   类名
     * @param msg   消息文本
     */
    public static void write(char level, String cls, String msg)
    {
        if (logPath == null)
        {
            Log.e(tag, "logPath == null ，未初始化LogToFile");
            return;
        }
        // The name holds the current time to the second, so writes in different seconds go to
        // different files; the name also contains spaces and colons.
        String filePath = logPath + "/log_" + dateFormat.format(new Date()) + ".log"; // 日志文件全路径，以当前时间作为文件名
        String logStr = dateFormat.format(startTime) // 日志时间：程序开始时间
                + " " + level + " " + cls + " " + msg + "\n"; // 日志其他内容
        File dir = new File(logPath);
        if (!dir.exists()) dir.mkdirs();
        // 写入日志到文件
        BufferedWriter bw = null;
        try
        {
            FileOutputStream fos = new FileOutputStream(filePath, true); // 文件不存在时自动创建
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            bw = new BufferedWriter(osw);
            bw.write(logStr);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            // bw stays null when opening failed. Closing bw also closes the wrapped writer and
            // stream, and failures are only printed, never thrown to the caller.
            if (bw != null)
            {
                try
                {
                    bw.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
