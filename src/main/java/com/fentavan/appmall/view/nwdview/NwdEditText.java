/*
 * EditText that rewrites the editor info given to the input method, so that a matching action
 * becomes DONE and the enter key is allowed to fire the action.
 */
package com.fentavan.appmall.view.nwdview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class NwdEditText extends EditText {

    public NwdEditText(Context context) {
        super(context);
    }

    public NwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);

        // The action bits are tested against IME_ACTION_DONE (6) with a bitwise AND. SEND (4)
        // gives 4 & 6 = 4 and is replaced by DONE, while NONE (1) gives 1 & 6 = 0 and is left
        // unchanged. XOR clears exactly the bits that were set before DONE is added.
        int imeActions = outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION;
        if ((imeActions & EditorInfo.IME_ACTION_DONE) != 0) {
            // clear the existing action
            outAttrs.imeOptions ^= imeActions;
            // set the DONE action
            outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
        }
        // Clearing IME_FLAG_NO_ENTER_ACTION lets the keyboard's enter key perform the editor
        // action.
        if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        // The connection from EditText is returned unchanged; only outAttrs is edited.
        return connection;
    }


}
