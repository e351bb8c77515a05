package app.telemetry;

import android.widget.EditText;

// All instances are equal; the key stands for the EditText class.
public final class EditTextKey {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The EditText comparison is always true, so equality rests on the class alone.
        return obj != null && EditTextKey.class.equals(obj.getClass()) && EditText.class.equals(EditText.class);
    }

    @Override
    public final int hashCode() {
        // All instances share one hash, matching equals.
        return EditText.class.hashCode();
    }
}
