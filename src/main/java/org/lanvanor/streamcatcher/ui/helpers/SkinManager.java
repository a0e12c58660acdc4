package org.lanvanor.streamcatcher.ui.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.widget.Button;

import com.lanvanor.audioeverywheresdk.business.model.Location;
import com.lanvanor.audioeverywheresdk.business.model.Skin;
import com.lanvanor.audioeverywheresdk.business.model.VenueDetail;

import org.lanvanor.streamcatcher.R;

/**
 * Provides shortcut methods for grabbing skin elements
 */
public class SkinManager {

    private static final String LOG_TAG = "SkinManager";
    private Skin mCurrentSkin;
    private Context mCurrentContext;
    private Skin mDefaultSkin;
    private VenueDetail mCurrentVenueDetail;
    /**
     * Restrictive constructor, cannot create an instance of this class without a Context.
     *
     * @param context The context
     */
    public SkinManager(Context context) {
        mCurrentContext = context;
        mDefaultSkin = new Skin();
        // Masks off alpha to produce a #RRGGBB string, e.g. 0xFF3366CC becomes "#3366CC", so the
        // fallback always parses.
        mDefaultSkin.setPrimaryColor(String.format("#%06X",
                                                   0xFFFFFF &
                                                       context.getResources().getColor(R.color.mainColor)));
        mDefaultSkin.setSecondaryColor(String.format("#%06X",
                                                     0xFFFFFF &
                                                         context.getResources()
                                                             .getColor(R.color.secondaryColor)));
        mDefaultSkin.setIsInfoButtonEnabled(true);
    }

    /**
     * Sets the current location to be used on this Skin Manager
     *
     * @param currentLocation the new location
     */
    public void setCurrentLocation(Location currentLocation) {
        // The location must not be null. A null skin from it is replaced by the default lazily on
        // the next colour read.
        this.mCurrentSkin = currentLocation.getCurrentSkin();
        this.mCurrentVenueDetail = currentLocation.getVenueDetail();
    }

    public void resetSkin() {
        mCurrentSkin = mDefaultSkin;
    }

    /**
     * Retrieves the Exxtractor ID
     *
     * @return The Exxtractor ID
     */
    public String getExxtractorIdentifier() {
        String exxtractorUniqueIdentifier;
        if (mCurrentVenueDetail != null) {
            exxtractorUniqueIdentifier = mCurrentVenueDetail.getExxtractorUniqueIdentifier();

            // A null or empty identifier is shown as the unavailable text rather than blank.
            if (exxtractorUniqueIdentifier == null || exxtractorUniqueIdentifier.isEmpty()) {
                exxtractorUniqueIdentifier =
                    mCurrentContext.getString(R.string.unavailable);
            }
        } else {
            exxtractorUniqueIdentifier =
                mCurrentContext.getResources().getString(R.string.unavailable);
        }
        return exxtractorUniqueIdentifier;
    }

    /**
     * Gets the primary color configured on the current Skin
     *
     * @return The primary color to use
     */
    public int getPrimaryColor() {
        checkForCurrentSkin();
        int color;
        try {
            // A missing or malformed skin colour is logged and falls back to the default skin's
            // colour.
            color = Color.parseColor(mCurrentSkin.getPrimaryColor());
        } catch (Exception ex) {
            Log.e(LOG_TAG,
                  "getPrimaryColor failed to get color from current skin. Using default instead",
                  ex);
            color = Color.parseColor(mDefaultSkin.getPrimaryColor());
        }
        return color;
    }

    /**
     * Gets the secondary color configured on the current Skin
     *
     * @return The secondary color to use
     */
    public int getSecondaryColor() {
        checkForCurrentSkin();
        int color;
        try {
            color = Color.parseColor(mCurrentSkin.getSecondaryColor());
        } catch (Exception ex) {
            Log.e(LOG_TAG,
                  "getSecondaryColor failed to get color from current skin. Using default instead",
                  ex);
            color = Color.parseColor(mDefaultSkin.getSecondaryColor());
        }
        return color;
    }

    /**
     * Retrieves the Venue Name
     *
     * @return The venue name
     */
    public String getVenueName() {
        // With no venue name, the title is the app name filled into the default title format.
        return (mCurrentVenueDetail == null || mCurrentVenueDetail.getName() == null || mCurrentVenueDetail
            .getName().isEmpty()) ?
            String.format(
                mCurrentContext.getResources().getString(R.string.defaultAppTitleFormat),
                mCurrentContext.getResources().getString(R.string.app_name)) :
            mCurrentVenueDetail.getName();
    }

    /**
     * Auxiliary method to check if there is a current Skin available in order to avoid crashes
     */
    private void checkForCurrentSkin() {
        // Called before every skin read, so a manager without a location behaves as if the default
        // skin were set.
        if (mCurrentSkin == null) {
            mCurrentSkin = mDefaultSkin;
        }
    }

    /**
     * Gets the configured logo url
     *
     * @return The url where the logo is located
     */
    public String getLogoUrl() {
        String value = null;
        if (mCurrentVenueDetail != null) {
            value = mCurrentVenueDetail.getLogoUrl();
        }
        return value;
    }

    /**
     * Gets the text message dialog background configured on the current venue (If any)
     *
     * @return The url of the text message dialog background
     */
    public String getDialogBackgroundForTextMessages() {
        String value = null;
        if (mCurrentVenueDetail != null) {
            value = mCurrentVenueDetail.getDialogUrl();
        }
        return value;
    }

    /**
     * Retrieves the background image for text messages configured on the current venue (If any)
     *
     * @return The url of the background image for text messages
     */
    public String getBackgroundForTextMessages() {
        String value = null;
        if (mCurrentVenueDetail != null) {
            value = mCurrentVenueDetail.getBackgroundUrl();
        }
        return value;
    }

    public boolean shouldShowInformationButton() {
        checkForCurrentSkin();
        return mCurrentSkin.getIsInfoButtonEnabled();
    }

    /**
     * Determines if the current device is a tablet, based on its screen size (large or xlarge)
     *
     * @return true if is tablet, otherwise returns false
     */
    public boolean isTablet() {
        // Only large and xlarge screen layouts count as tablets. Normal and small layouts return
        // false.
        int screenSize =
            mCurrentContext.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
            screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Sets the button background to the secondary color of the current Skin
     */
    public void updateAppButtonBackground(Button button) {
        // The button background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable backgroundShape = (GradientDrawable) button.getBackground();
        backgroundShape.setColor(getSecondaryColor());
    }
}
