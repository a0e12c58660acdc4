/*
 * Binds a list of audio channels to recycled row views, filling each row's texts, tag, information
 * button, state-dependent controls and images. getView inflates a row only when no recycled view
 * is given, and it caches the row's child views in a ViewHolder stored as the view's tag; later
 * calls read that holder back. Rows are reused, so each configure step sets both the shown and the
 * hidden case of every view it touches, and no setting from an earlier channel survives. The list
 * must be set through setCurrentAudioList before the adapter is asked for its count or rows.
 */
package org.lanvanor.streamcatcher.ui.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.koushikdutta.ion.Ion;

import java.util.List;

import javax.inject.Inject;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.helpers.UnicodeConverter;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;

public class AudioChannelListAdapter extends BaseAdapter {
	
	//references
	private final Context mContext;

	/**
	 * setCurrentAudioList stores the caller's list itself, so later edits by the caller show up in
	 * the next getCount and getView.
	 */
	private List<AudioChannel> mCurrentAudioList;
	
	/**
	 * Filled by injection in the constructor. It supplies the tag background, the label colour of
	 * unselected rows and whether the information button may appear.
	 */
	@Inject SkinManager mSkinManager;
	
	/**
	 * Child views of one inflated row, looked up once in generateChannelView so that binding a row
	 * needs no findViewById calls.
	 */
	static class ViewHolder {
		public AutoResizeTextView channelLabel;
		public ImageView channelBackground;
		public ImageView channelPlaybackControl;
		public TextView channelSubtitle;
		public TextView channelTag;
		public ImageView channelDescriptionButton;
		public View loadingText;
		public ImageView largeBackgroundImage;
		public ImageView overlayForPlaybackControl;
		public View iconOverlay;
	}
	
	public AudioChannelListAdapter(Context toUse) {
		mContext = toUse;
		// Injection runs here, so mSkinManager is set before any row is bound.
		AudioEverywhereApplication.getObjectGraph().inject(this);
	}
	
	@Override
	public int getCount() {
		return mCurrentAudioList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCurrentAudioList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id does not follow its channel when the list changes
		// order.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing view gets inflated; a recycled view already carries its ViewHolder tag.
		if(convertView == null)
			convertView = generateChannelView(parent);
		
		final AudioChannel audioChannel = mCurrentAudioList.get(position);	
		ViewHolder holder = (ViewHolder)convertView.getTag();
		
		// Texts and state are touched only for a non-null channel; a null entry leaves whatever
		// the recycled row last showed.
		if(audioChannel != null) {
			configureChannelFields(audioChannel, holder);
			configureChannelStatus(audioChannel, holder);
		}

		// White is the fallback. Color.parseColor throws on an unparsable string, and a null
		// channel fails at the getter; both land in the empty catch. Example: "#FF0000" gives red,
		// "reddish" gives white.
		int backgroundColor = Color.WHITE;
		try{
			backgroundColor = Color.parseColor(audioChannel.getBackgroundColor());
		}catch(Exception e){}
		holder.channelBackground.setBackgroundColor(backgroundColor);
		holder.largeBackgroundImage.setBackgroundColor(backgroundColor);

	    setRemoteImageViewOrDefault(holder.channelBackground, 
	    							audioChannel != null ? audioChannel.getImageUrl() : null, 
	    							position,
	    							R.array.small_channel_image);

	    setRemoteImageViewOrDefault(holder.largeBackgroundImage, 
	    							audioChannel != null ? audioChannel.getPlayingImageUrl() : null, 
	    							position,
	    							R.array.large_channel_image);

	    return convertView;
	}
	
	private void setRemoteImageViewOrDefault(ImageView imageView, 
												String imageUrl,
												int position,
												int default_drawable_collection) {
		
		// Clearing first keeps a recycled row from showing the previous channel's picture while
		// the new one loads, or when no default applies.
		imageView.setImageDrawable(null);

	    if(imageUrl != null && !imageUrl.isEmpty()) {
	    	// Ion loads the URL in the background and sets the result on the view.
	    	Ion.with(imageView).load(imageUrl);
	    }
	    else if(mContext.getResources().getBoolean(R.bool.supportsDefaultChannelImages)) {
	    	TypedArray defaultDrawableCollection = mContext.getResources().obtainTypedArray(default_drawable_collection);
	    	// The drawable is picked by position modulo the array length, so defaults cycle: with
	    	// three drawables, position 7 takes index 1.
	    	imageView.setImageDrawable(defaultDrawableCollection.getDrawable(position % defaultDrawableCollection.length()));
	    	// The TypedArray must be recycled after use; the drawable has already been taken from
	    	// it.
	    	defaultDrawableCollection.recycle();
	    }
	}
	
	public void setCurrentAudioList(List<AudioChannel> mCurrentAudioList) {
		this.mCurrentAudioList = mCurrentAudioList;
	}

	private View generateChannelView(ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The row is inflated with the parent for its layout params but not attached, because the
		// list adds the row itself.
		View convertView = inflater.inflate(R.layout.audio_channel_layout, parent, false);
		
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.channelLabel = (AutoResizeTextView)convertView.findViewById(R.id.ChannelLabel);
		// The audio icon to the left of the label is the same on every row, so it is set once here
		// and not on each bind.
		viewHolder.channelLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_blue_audio, 0, 0, 0);
		viewHolder.channelSubtitle = (TextView)convertView.findViewById(R.id.ChannelSubtitle);
		viewHolder.channelBackground = (ImageView)convertView.findViewById(R.id.channelBackground);
		viewHolder.channelTag = (TextView)convertView.findViewById(R.id.ChannelName);
		viewHolder.channelDescriptionButton = (ImageView)convertView.findViewById(R.id.detailButton);
		viewHolder.channelPlaybackControl = (ImageView)convertView.findViewById(R.id.channelPlaybackControl);
		viewHolder.loadingText = convertView.findViewById(R.id.loadingLabel);
		viewHolder.largeBackgroundImage = (ImageView)convertView.findViewById(R.id.channelLargeImage);
		viewHolder.overlayForPlaybackControl = (ImageView)convertView.findViewById(R.id.playbackControlOverlay);
		viewHolder.iconOverlay = convertView.findViewById(R.id.iconOverlay);
		convertView.setTag(viewHolder);
		
		return convertView;
	}

	/**
	 * An ideographic space (U+3000), appended to titles on some API levels only, in
	 * configureChannelFields.
	 */
	final String DOUBLE_BYTE_SPACE = "\u3000";

	private void configureChannelFields(final AudioChannel audioChannel, ViewHolder holder) {
		// Each text getter must return non-null; an empty string hides the matching view instead
		// of showing it.
		if(!audioChannel.getTitle().isEmpty()) {

			String fixString = "";
			// Applies only to API levels 12 through 15; on every other level the title is used as
			// it is.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
				fixString = DOUBLE_BYTE_SPACE;
			// The space is appended before UnicodeConverter.decode, so decoding sees it as part of
			// the title.
			holder.channelLabel.setText(UnicodeConverter.decode(audioChannel.getTitle() + fixString));
			holder.channelLabel.setVisibility(View.VISIBLE);
		}else {
			holder.channelLabel.setVisibility(View.GONE);
		}
		
		if(!audioChannel.getSubtitle().isEmpty()) {
			holder.channelSubtitle.setText(UnicodeConverter.decode(audioChannel.getSubtitle()));
			holder.channelSubtitle.setVisibility(View.VISIBLE);
			// Subtitle and tag are cut to a single line that ends with an ellipsis.
			holder.channelSubtitle.setEllipsize(TextUtils.TruncateAt.END);
			holder.channelSubtitle.setSingleLine();
		}else {
			holder.channelSubtitle.setVisibility(View.GONE);
		}
		
		if(!audioChannel.getTag().isEmpty()) {
			holder.channelTag.setText(UnicodeConverter.decode(audioChannel.getTag()));
			// The tag's background follows the skin's secondary colour.
			holder.channelTag.setBackgroundColor(mSkinManager.getSecondaryColor());
			holder.channelTag.setVisibility(View.VISIBLE);
			holder.channelTag.setEllipsize(TextUtils.TruncateAt.END);
			holder.channelTag.setSingleLine();
		}else {
			holder.channelTag.setVisibility(View.GONE);
		}
		
		// The button appears only when the skin allows it and the channel has a description; in
		// every other case it is hidden.
		if(mSkinManager.shouldShowInformationButton()) {
			if(audioChannel.getDescription().isEmpty()){
				holder.channelDescriptionButton.setVisibility(View.GONE);
			}else {
				holder.channelDescriptionButton.setVisibility(View.VISIBLE);
				// A new listener replaces the one from the row's previous channel. It captures
				// this channel, so the dialog shows this channel's own title and description.
				holder.channelDescriptionButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(mContext)
								.setTitle(UnicodeConverter.decode(audioChannel.getTitle()))
								.setMessage(UnicodeConverter.decode(audioChannel.getDescription()))
								.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
									// The handler is empty; the positive button still closes the
									// dialog, as AlertDialog does for its buttons.
									public void onClick(DialogInterface dialog, int which) {}
								}).show();           
					}
				});
			}
		}else {
			holder.channelDescriptionButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sets the shared look of a channel in PLAYING, STOPPED or LOADING state: the large image
	 * replaces the small one, the text turns white, the icon overlay is hidden and the playback
	 * overlay is shown. Callers then adjust the control and the loading label.
	 */
	private void changeUIForSelectedChannels(ViewHolder holder) {
		//set correct text visibility cues
		holder.loadingText.setVisibility(View.VISIBLE);
		holder.channelPlaybackControl.setVisibility(View.VISIBLE);
		holder.overlayForPlaybackControl.setVisibility(View.VISIBLE);
		holder.channelLabel.setTextColor(Color.WHITE);
		holder.channelSubtitle.setTextColor(Color.WHITE);
		holder.largeBackgroundImage.setVisibility(View.VISIBLE);
		holder.iconOverlay.setVisibility(View.GONE);
		holder.channelBackground.setVisibility(View.GONE);
	}

	/**
	 * The state-specific lines run after changeUIForSelectedChannels so they override its
	 * defaults. Example: LOADING shows the loading label and hides the control, while STOPPED
	 * shows the control with the play image.
	 */
	private void configureChannelStatus(final AudioChannel audioChannel, ViewHolder holder){		
		switch(audioChannel.getState()) {
			case PLAYING:
				changeUIForSelectedChannels(holder);
				holder.channelPlaybackControl.setVisibility(View.VISIBLE);
				holder.loadingText.setVisibility(View.GONE);				
				holder.channelPlaybackControl.setImageResource(R.drawable.stop_channel);
				break;
			case STOPPED:
				changeUIForSelectedChannels(holder);
				holder.channelPlaybackControl.setVisibility(View.VISIBLE);
				holder.loadingText.setVisibility(View.GONE);				
				holder.channelPlaybackControl.setImageResource(R.drawable.play_channel);
				break;
			case LOADING:
				changeUIForSelectedChannels(holder);
				holder.loadingText.setVisibility(View.VISIBLE);
				holder.channelPlaybackControl.setVisibility(View.GONE);
				break;
			// Any other state restores the unselected look. It undoes each of the eight settings
			// that changeUIForSelectedChannels makes, because a recycled row may have shown a
			// selected channel.
			default:
				holder.overlayForPlaybackControl.setVisibility(View.GONE);
				holder.channelLabel.setTextColor(mSkinManager.getSecondaryColor());
				holder.channelSubtitle.setTextColor(mContext.getResources().getColor(R.color.fontColor));
				holder.loadingText.setVisibility(View.GONE);
				holder.channelPlaybackControl.setVisibility(View.GONE);
				holder.largeBackgroundImage.setVisibility(View.GONE);
				holder.channelBackground.setVisibility(View.VISIBLE);
				holder.iconOverlay.setVisibility(View.VISIBLE);
				break;
		}
	}
}
