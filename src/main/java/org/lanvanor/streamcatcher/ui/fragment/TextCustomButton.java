package org.lanvanor.streamcatcher.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.bitmap.Transform;
import com.makeramen.RoundedDrawable;

import org.lanvanor.streamcatcher.R;

/**
 * Page showing a custom button's description over a background image and the skin logo; a click
 * anywhere reports the button and page number.
 */
public class TextCustomButton extends GenericContentButtonFragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View toRender = inflater.inflate(R.layout.text_message, container, false);
        toRender.setBackgroundColor(mSkinManager.getPrimaryColor());

        // Finding Views and managing them

        // Load our Button details
        final CustomButton button = (CustomButton) getArguments().getSerializable("specialChannelKey");

        final ImageView background = (ImageView) toRender.findViewById(R.id.textMessageBackground);
        String backgroundForTextMessage ;

        // The button's featured image takes priority over the skin's text-message background. If
        // both are null or empty, the primary colour is used.
        if(button.getFeaturedImage() != null && ! button.getFeaturedImage().isEmpty()) { //featured image has priority over default
            backgroundForTextMessage =  button.getFeaturedImage();
        }
        else {
            backgroundForTextMessage = mSkinManager.getBackgroundForTextMessages();
        }

        if (backgroundForTextMessage != null && ! backgroundForTextMessage.isEmpty())
        {
            // Loads asynchronously; the white background is applied only after a successful load.
            Ion.with(getActivity().getBaseContext())
                    .load(backgroundForTextMessage)
                    .intoImageView(background)
                    .setCallback(new FutureCallback<ImageView>()
                    {
                        @Override
                        public void onCompleted(Exception e, ImageView result)
                        {
                            if((e == null) && (result != null))
                            {
                                // Reset the background to white once the image is loaded
                                result.setBackgroundColor(Color.WHITE);
                            }
                        }
                    });
        }
        else //no featured image or default
        {
            background.setBackgroundColor(mSkinManager.getPrimaryColor());
        }
        final TextView messageText = (TextView) toRender.findViewById(R.id.messageText);
        messageText.setText(button.getDescription());

        final ImageView logo = (ImageView) toRender.findViewById(R.id.logoPlaceHolder);
            // Scales the logo to the ImageView's current size, then rounds it with a corner radius
            // equal to its width.
            Ion.with(getActivity().getBaseContext()).load(mSkinManager.getLogoUrl())
            .withBitmap()
            .transform(new Transform() {
                @Override
                public Bitmap transform(Bitmap b) {
                    Bitmap scaled = Bitmap.createScaledBitmap(b, logo.getWidth(), logo.getHeight(), false);
                    Bitmap transformed = RoundedDrawable.fromBitmap(scaled).setScaleType(ImageView.ScaleType.CENTER_CROP).setCornerRadius(logo.getWidth()).setOval(false).toBitmap();
                    // Intermediate bitmaps are recycled only when they are distinct objects from
                    // the next stage, since scaling or rounding can return the same bitmap.
                    if (!b.equals(scaled))
                        b.recycle();
                    if(!scaled.equals(transformed))
                        scaled.recycle();
                    return transformed;
                }

                @Override
                public String key() {
                    // The cache key carries the width, so a different size gets its own cached
                    // result instead of reusing one built for another radius.
                    return "rounded_radius_" + logo.getWidth() + "_oval_false";
                }
            })
            .intoImageView(logo);

        // Observe layout pass to view tree. Make message text's max line be the limit we can display
        ViewTreeObserver observer = messageText.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Height is 0 before layout. The listener is never removed, so it recomputes on
                // every layout pass. Example: height 300, padding 20 and 20, line height 52 gives
                // 260 / 52 = 5 lines. The limit is set only when it changes: setting it asks for
                // another layout pass, which would run this again, pass after pass.
                if ( messageText.getHeight() > 0 )
                {
                    int lines = messageText.getHeight() - messageText.getPaddingTop() - messageText.getPaddingBottom();
                    lines /= messageText.getLineHeight();

                    if (messageText.getMaxLines() != lines)
                        messageText.setMaxLines(lines);
                    messageText.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });

        // Receiving user clicks
        toRender.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                /**
                 * Notify the page click listener, if any.
                 */
                if (getOnPageClickListener() != null)
                {
                    getOnPageClickListener().onPageClicked(button,
                            getPageNumber());
                }
            }
        });
        return toRender;
    }
}
