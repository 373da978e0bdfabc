/*
 * Gates Android Log output on a static enabled flag and a numeric threshold, shared by every
 * caller in the process. Each public method checks the flag, then compares logLevel with its own
 * fixed bound, and only then builds the text through formatMessage, so filtered calls skip
 * formatting. joinArray turns String[] arguments into one delimited string before formatting.
 */
package com.vivo.mobilead.antifraud.codec;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class Logger
{
  public static String logTag = TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 232));

  private static boolean enabled = false;
  /**
   * A call logs only when logLevel is at most its method's bound: verbose 2, debug 3, info 4, warn
   * 5, error 6. With the default 5, only warn and error pass.
   */
  private static int logLevel = 5;

  // Expands String[] arguments, formats the message and prefixes it with the current thread id
  private static String formatMessage(String message, Object... args)
  {
    // Array elements are replaced in the caller's args array itself, so the varargs array is
    // changed in place.
    for (int i = 0; i < args.length; i++)
    {
      Object arg = args[i];
      if ((arg instanceof String[]))
      {
        args[i] = joinArray((String[])arg);
      }
    }
    // String.format throws if the message's format specifiers don't match args.
    String formatted = String.format(message, args);
    return new StringBuilder(HexDecryptUtils.decrypt(new byte[]{82}, 9)).append(Thread.currentThread().getId())
        .append(HexDecryptUtils.decrypt(new byte[]{}, 102)).append(formatted).toString();
  }

  private static String joinArray(String[] params) {
    // An empty array yields a fixed string instead of the prefix and suffix.
    if (params.length == 0)
    {
      return Base64DecryptUtils.decrypt(new byte[]{}, 35);
    }
    StringBuilder builder = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 166));
    int lastElementIndex = params.length - 1;
    // Separators go only between elements: for {"a","b"} the result is prefix, a, separator, b,
    // suffix.
    for (int i = 0; i < lastElementIndex; i++) {
      builder.append(params[i]);
      builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 218));
    }

    return builder.append(params[lastElementIndex]).append(Base64DecryptUtils.decrypt(new byte[]{}, 102)).toString();
  }

  private static void setLevel(int level)
  {
    logLevel = level;
  }

  private static void setEnabled(boolean enabled)
  {
    Logger.enabled = enabled;
  }

  private static void verbose(String tag, String message, Object... msgFormatArgs)
  {
    if ((!enabled) || (logLevel > 2))
      return;
    Log.v(tag, formatMessage(message, msgFormatArgs));
  }

  // Logs errors regardless of the enabled flag
  private static void forceError(String tag, String message, Object... msgFormatArgs)
  {
    // With the default level 5 this passes; only a level above 6 silences it.
    if (logLevel > 6)
      return;
    Log.e(tag, formatMessage(message, msgFormatArgs));
  }

  public static void debug(String tag, String message, Object... msgFormatArgs)
  {
    if ((!enabled) || (logLevel > 3))
      return;
    Log.d(tag, formatMessage(message, msgFormatArgs));
  }

  public static void info(String tag, String message, Object... msgFormatArgs)
  {
    if ((!enabled) || (logLevel > 4))
      return;
    Log.i(tag, formatMessage(message, msgFormatArgs));
  }

  public static void warn(String tag, String message, Object... msgFormatArgs)
  {
    if ((!enabled) || (logLevel > 5))
      return;
    Log.w(tag, formatMessage(message, msgFormatArgs));
  }

  public static void error(String tag, String message, Object... msgFormatArgs)
  {
    if ((!enabled) || (logLevel > 6))
      return;
    Log.e(tag, formatMessage(message, msgFormatArgs));
  }

  public static void logThrowable(Throwable t)
  {
    if (!enabled)
      return;
    // Checks only enabled, not logLevel, and the trace goes to standard error rather than through
    // Log.
    t.printStackTrace();
  }
}
