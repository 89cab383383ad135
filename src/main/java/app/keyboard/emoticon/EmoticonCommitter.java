/*
 * Receives a chosen emoticon string together with a Context.
 */
package app.keyboard.emoticon;

import android.content.Context;

public interface EmoticonCommitter {
   void  commit(Context context, String value);
}
