/*
 * Base class for the screens of a sign-in and permission flow, where each subclass supplies a
 * layout and wires its own buttons. At attach time the host activity is captured as the listener,
 * which subclasses call when a step finishes. Subclasses may override the validate, onSuccess and
 * onFailure hooks. The setError and setBusy helpers give them shared handling for field errors and
 * busy buttons.
 */
package co.rallaro.sdk.ui.fragments;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.rallaro.sdk.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import timber.log.Timber;

/**
 * The authentication fragment.
 * <p>
 * A fragment representing an authentication view component.
 */
public abstract class AuthFragment extends Fragment implements TextView.OnEditorActionListener {

    /**
     * The listener.
     */
    protected AuthFragmentListener listener;

    /**
     * The host context must implement AuthFragmentListener. Otherwise the cast failure is logged
     * and rethrown with a clearer message, so listener is never null once attached, and that holds
     * for every click handler in the subclasses.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (AuthFragmentListener) context;
        } catch (ClassCastException e) {
            Timber.e(new Exception(e));
            throw new ClassCastException(context.toString() + " must implement AuthFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Returns the layout id.
     *
     * @return the layout id
     */
    public abstract int getLayoutId();

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning false lets the editor do its default action; VerifyFragment overrides this to
        // submit on the done action.
        return false;
    }

    /**
     * Does validation.
     *
     * @return true, if the input is valid
     */
    protected boolean validate() {
        // The default accepts any input; subclasses override it to check fields and show errors
        // through setError.
        return true;
    }

    /**
     * Called on success.
     */
    protected void onSuccess() {

    }

    /**
     * Called on failure.
     */
    protected void onFailure() {
        // A toast needs a live activity, so nothing is shown once the fragment is detached or the
        // activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        Toast.makeText(getActivity(), "Failed", Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the message on the enclosing TextInputLayout, if one is found, then adds a watcher
     * that clears the error on the first text change. The watcher then removes itself. A null
     * message simply clears the error.
     */
    void setError(@NonNull final TextInputEditText target, @Nullable String message, boolean requestFocus) {
        final TextInputLayout parent = getTextInputLayout(target);

        if (parent != null) {
            parent.setError(message);
        }

        target.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final TextWatcher watcher = this;
                // Clearing the error and removing the watcher are posted to the main thread queue.
                // They then run after the current text-change dispatch, not while the EditText is
                // still calling its watchers.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (parent != null) {
                        parent.setError(null);
                    }

                    target.removeTextChangedListener(watcher);
                });
            }
        });

        if (requestFocus) {
            target.requestFocus();
        }
    }

    void setBusy(TextView view) {
        setBusy(view, true);
    }

    void setBusy(TextView view, boolean busy) {
        // Index 2 of the relative compound drawables is the end drawable. It is mutated before
        // starting so the running animation does not share state with other users of the same
        // drawable. When not busy, it is replaced with a fresh copy of the resource, which drops
        // the running animation.
        final Drawable drawable = view.getCompoundDrawablesRelative()[2];
        if (drawable instanceof Animatable) {
            if (busy) {
                ((Animatable) drawable.mutate()).start();
            } else {
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_chevron_to_spinner_white_24sp,
                        0);
            }
        }

        // Disable the button when busy
        view.setEnabled(!busy);
    }

    /**
     * Checks the parent and then the grandparent, because a TextInputLayout usually wraps its
     * EditText in an inner frame. Returns null if neither level is a TextInputLayout.
     */
    private TextInputLayout getTextInputLayout(TextInputEditText editText) {
        View view = editText;
        for (int i = 0; i < 2; i++) {
            ViewParent parent = view.getParent();
            if (parent instanceof TextInputLayout) {
                return (TextInputLayout) parent;
            }
            view = (View) parent;
        }
        return null;
    }
}
