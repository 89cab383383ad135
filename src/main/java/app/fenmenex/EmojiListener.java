/*
 * Callback given each chosen emoji together with a Context.
 */
package app.fenmenex;

import android.content.Context;

public interface EmojiListener {
	void onEmojiChosen(Context context, String emoji);
}
