/*
 * Shows the server selection screen, where the user either types a host name or IP address to
 * connect to directly, or starts a network scan. The connect button and keyboard actions both go
 * through attemptManualConnection, which rejects empty input and otherwise opens the scanning
 * screen with the target server. The scan button takes that same path whenever the field holds
 * text. The connect button is enabled only while the field has non-whitespace text, and the
 * keyboard is hidden after each attempt.
 */
package org.lanvanor.streamcatcher.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.lanvanor.streamcatcher.R;

/**
 * Provides the server selection interface to allow clients to manually connect to Exxtractors.
 */
public class ServerSelectionFragment extends MainFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String LOG_TAG = "SelectionFragment";

    private String mParam1;
    private String mParam2;

    private EditText mTargetServerText;
    private ImageButton mConnectInfoButton;
    private ImageButton mScanInfoButton;
    private Button mConnectButton;
    private Button mScanButton;

    public ServerSelectionFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the two values in the argument bundle under param1 and param2; onCreate reads them
     * back.
     */
    public static ServerSelectionFragment newInstance(String param1, String param2) {
        ServerSelectionFragment fragment = new ServerSelectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional here: a fragment built with the plain constructor keeps both
        // params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    private void attemptManualConnection() {
        // Taken as typed, without trimming; only a zero-length string is rejected by
        // validateTargetServer.
        final String targetServer = mTargetServerText.getText().toString();

        try {
            validateTargetServer(targetServer);

            Log.i(LOG_TAG, String.format("Attempting to connect to target server %s", targetServer));

            startScanningFragment(targetServer, false, false);
        }
        catch (EmptyTargetServerException e) {
            Log.i(LOG_TAG, "Must type a hostname or IP address");
        }

        // Runs whether or not validation passed, so the keyboard closes after every attempt.
        hideKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View toRender = inflater.inflate(R.layout.server_selection_fragment, container, false);

        mConnectButton = (Button) toRender.findViewById(R.id.connectButton);
        mConnectInfoButton = (ImageButton) toRender.findViewById(R.id.manual_server_selection_info);

        mScanButton = (Button) toRender.findViewById(R.id.scanButton);
        mScanInfoButton = (ImageButton) toRender.findViewById(R.id.venue_scan_selection_info);

        mTargetServerText = (EditText) toRender.findViewById(R.id.targetServerText);

        mConnectInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.manual_server_selection)
                        .setMessage(R.string.manual_server_selection_info)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();

            }
        });

        mScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field starts a plain scan; any text, even spaces, is treated as a
                // manual connection.
                if (mTargetServerText.getText().toString().equals("")) {
                    Log.i(LOG_TAG, "Starting scanning fragment.");
                    startScanningFragment(false, false);
                }
                else {
                    attemptManualConnection();
                }

                hideKeyboard(getActivity());
            }
        });

        mConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptManualConnection();
            }
        });

        mScanInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.venue_scan_selection)
                        .setMessage(R.string.venue_scan_selection_info)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();

            }
        });

        mTargetServerText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed here, so spaces alone keep the connect button disabled, though an editor
                // action can still submit them.
                mConnectButton.setEnabled(s.toString().trim().length() != 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        mTargetServerText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent keyEvent) {
                // Returning true for these five actions marks the key as consumed; other actions
                // fall through to default handling.
                boolean handled = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_DONE:
                        attemptManualConnection();
                        handled = true;
                        break;
                    default:
                        break;
                }
                return handled;
            }

        });

        return toRender;
    }

    @Override
    public void reconfigureActionBar() {
        applyThemeOnActionBarAndResourceImage(R.drawable.ic_menu, ContextCompat.getColor(getActivity(), R.color.appBackground));
        changeStatusBarName(getString(R.string.venue_server_selection_title));
    }

    private void validateTargetServer(String targetServer) throws EmptyTargetServerException {
        if (targetServer.length() == 0) {
            throw new EmptyTargetServerException();
        }
    }

    public static void hideKeyboard(Context ctx) {
        // ctx must be an Activity because of the cast below.
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

        View v = ((Activity) ctx).getCurrentFocus();
        // With no focused view there is no window token to close the keyboard from, so nothing is
        // done.
        if (v == null) {
            return;
        }

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bar is rebuilt first: rebuilding it after setting the title would drop the title.
        applyThemeOnActionBarAndResourceImage(R.drawable.ic_menu, ContextCompat.getColor(getActivity(), R.color.appBackground));
        changeStatusBarName(getString(R.string.connect_to_a_server));
    }

    /**
     * Checked exception thrown only by validateTargetServer for an empty string and caught in
     * attemptManualConnection, which just logs it.
     */
    class EmptyTargetServerException extends Exception {

    }
}
