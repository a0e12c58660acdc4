/*
 * Shows one custom button as a full image page. The CustomButton comes from the arguments under
 * "specialChannelKey", the key DiscoveredVenueFragment writes. ColorUtils derives the background
 * colour from the skin's primary colour and the button's colour string. Tapping anywhere on the
 * page passes the button and the page number to the listener, if one is set.
 */
package org.lanvanor.streamcatcher.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.utils.ColorUtils;

public class ImageContentButton extends GenericContentButtonFragment {
    private static final String LOG_TAG = "SpecialChannelFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View toRender = inflater.inflate(R.layout.image_message_fragment, container, false);

        // Arguments must be set and must hold a button under this key; otherwise getArguments or
        // the colour lookup below throws.
        final CustomButton channel = (CustomButton) getArguments().getSerializable("specialChannelKey");
        ImageView background = (ImageView) toRender.findViewById(R.id.specialButtonBackground);
        background.setBackgroundColor(ColorUtils.getColorFromHexString(mSkinManager.getPrimaryColor(), channel.getBackgroundColor()));

        // A null or empty image link leaves only the background colour; otherwise Ion loads the
        // image asynchronously, and on success the callback sets the same colour again on the
        // loaded view.
        if (channel.getFeaturedImage() != null && !channel.getFeaturedImage().isEmpty()) {
            Ion.with(getActivity().getBaseContext())
                    .load(channel.getFeaturedImage())
                    .setLogging("MyLogs", Log.DEBUG)
                    .intoImageView(background)
                    .setCallback(new FutureCallback<ImageView>() {
                        @Override
                        public void onCompleted(Exception e, ImageView result) {
                            if ((e == null) && (result != null)) {
                                result.setBackgroundColor(ColorUtils.getColorFromHexString(mSkinManager.getPrimaryColor(), channel.getBackgroundColor()));
                            }
                        }
                    });
        }

        toRender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnPageClickListener() != null){
                    getOnPageClickListener().onPageClicked(channel, getPageNumber());
                }
            }
        });
        return toRender;
    }
}
