/*
 * Base holder for chat rows. It binds the avatar, nickname, timestamp and the send or download
 * status common to all message types; subclasses call update first and then set their own views.
 * All instances share static state: the puzzle download URL and the avatar size, both filled by
 * the first constructor run, and a synchronized list of image URIs that have already faded in.
 * update loads the avatar at a fixed size and shows the time based on the previous entry. It picks
 * the nickname from the sender and sets the progress and failure indicators from the entry's
 * state.
 */
package com.calvavo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.Message;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MessageViewHolder {

    private static final String Tag = MessageViewHolder.class.getName();

    /**
     * Shared by every holder: each URI is added after its first fade-in, so later loads of the
     * same avatar appear without animation.
     */
    static List<String> displayedImages = Collections
            .synchronizedList(new LinkedList<String>());
    private static String downloadPuzzleUrl = null;
    public ImageView avatar;
    public TextView nickName;

    public TextView time;
    public View msg_send_fail;
    public View progress;
    public View time_frame;
    /**
     * Zero means not yet read. The first holder sets it from the avatar_width dimension, truncated
     * to int, and FixedImageViewAware reports it as the target size.
     */
    private static int avatarSize = 0;

    public MessageViewHolder(View view) {
        this.avatar = view.findViewById(R.id.avatar);
        this.nickName = view.findViewById(R.id.nickname);
        this.time = view.findViewById(R.id.time);
        this.msg_send_fail = view.findViewById(R.id.msg_send_fail);
        this.progress = view.findViewById(R.id.progress);
        this.time_frame = view.findViewById(R.id.time_frame);

        Context context = CalvaVoApplication.getContext();
        if (null == downloadPuzzleUrl) {
            downloadPuzzleUrl = Utility.getDownloadPuzzleUrl();
        }

        if (avatarSize == 0) {
            avatarSize = (int) context.getResources().getDimension(R.dimen.avatar_width);
        }

    }

    protected void update(final MessageAdapter adapter, final MessageEntry messageEntry,
                          final int position) {
        final Message message = messageEntry.message;
        final String messageId = message.getGlobalMessageId();

        boolean showTime;
        String userId = message.getUserId();
        String url = Utility.getUserAvatarUrl(userId);
        // The loader is given avatarSize for both width and height, together with a view wrapper
        // that reports the same size, so the avatar is decoded at that size whatever the view's
        // current layout.
        Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), url, avatar, avatarSize, avatarSize,
                new DisplayListener(avatar),
                new FixedImageViewAware(avatar));
        // The listener is replaced on every bind so it captures this row's messageId rather than
        // that of a recycled row.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                adapter.clickListener.onAvatarClick(messageId);
            }
        });

        // The time is shown on the first row, and on any row created at least
        // CHAT_MESSAGE_NO_TIME_INTERVAL after the row above it. A row created at the same time as,
        // or earlier than, its predecessor has a difference of zero or less and hides the time.
        if (position > 0) {
            String time1 = message.getCreateTime();
            MessageEntry pre = adapter.getMessageEntry(position - 1);
            String time2 = pre.message.getCreateTime();

            if (DateHelper.parseDateToLong(time1)
                    - DateHelper.parseDateToLong(time2) < Constants.CHAT_MESSAGE_NO_TIME_INTERVAL) {
                showTime = false;
            } else {
                showTime = true;
            }
        } else {
            showTime = true;
        }

        // A nickname shows only on non-local messages from another user. System chats use the
        // message's own nickname. Group messages look up the sender's nickname for that group, and
        // other messages pass an empty group id. An empty lookup falls back to the message's
        // nickname.
        if (!message.getIsLocal()) {
            LoginSession session = LoginSession.getInstance();
            if (!session.getUserId().equals(message.getUserId())) {
                if (message.getIsSystemChat()) {
                    nickName.setText(message.getUserNickname());
                    nickName.setVisibility(View.VISIBLE);
                } else {
                    String nick = "";
                    if (message.getType() == Message.Type.TO_GROUP) {
                        nick = Utility.getGroupNickname(message.getUserId(),
                                message.getReceiverGroupId());
                    } else {
                        nick = Utility.getGroupNickname(message.getUserId(), "");
                    }
                    if (nick.equals("")) {
                        nick = message.getUserNickname();
                    }
                    nickName.setText(nick);
                    nickName.setVisibility(View.VISIBLE);
                }
            } else {
                nickName.setVisibility(View.GONE);
            }
        } else {
            nickName.setVisibility(View.GONE);
        }

        // For building, uploading and upload-failed entries, a time that would be shown is made
        // INVISIBLE, keeping its space, rather than VISIBLE, and its text is not set. A time that
        // would not be shown is GONE.
        if (messageEntry.state == MessageEntry.State.BUILDING) {
            if (showTime) {
                time_frame.setVisibility(View.INVISIBLE);
            } else {
                time_frame.setVisibility(View.GONE);
            }
            progress.setVisibility(View.INVISIBLE);
            msg_send_fail.setVisibility(View.INVISIBLE);
        } else if (messageEntry.state == MessageEntry.State.UPLOADING) {
            if (showTime) {
                time_frame.setVisibility(View.INVISIBLE);
            } else {
                time_frame.setVisibility(View.GONE);
            }
            progress.setVisibility(View.VISIBLE);
            msg_send_fail.setVisibility(View.INVISIBLE);
        } else if (messageEntry.state == MessageEntry.State.UPLOADFAILED) {
            if (showTime) {
                time_frame.setVisibility(View.INVISIBLE);
            } else {
                time_frame.setVisibility(View.GONE);
            }
            progress.setVisibility(View.INVISIBLE);
            msg_send_fail.setVisibility(View.VISIBLE);
            msg_send_fail.setVisibility(View.VISIBLE);
            // Tapping the failure mark hands the id to the adapter's listener to send again.
            msg_send_fail.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    adapter.clickListener.onMessageMsgSendClick(messageId);
                }
            });
        } else if (messageEntry.state == MessageEntry.State.DOWNLOADING) {
            if (showTime) {
                time_frame.setVisibility(View.VISIBLE);

                time.setText(Utility.formatUpdateDate(message.getCreateTime(),
                        DateHelper.currentDateTime(), true));
            } else {
                time_frame.setVisibility(View.GONE);
            }
            progress.setVisibility(View.INVISIBLE);
            msg_send_fail.setVisibility(View.INVISIBLE);
        } else if (messageEntry.state == MessageEntry.State.DOWNLOADFAILED) {
            if (showTime) {
                time_frame.setVisibility(View.VISIBLE);

                time.setText(Utility.formatUpdateDate(message.getCreateTime(),
                        DateHelper.currentDateTime(), true));
            } else {
                time_frame.setVisibility(View.GONE);
            }
            progress.setVisibility(View.INVISIBLE);
            msg_send_fail.setVisibility(View.VISIBLE);
            // Retrying a failed download starts an async download, then stores the message with
            // the downloading flag and the current time as its download time. The table is opened
            // and closed within the click.
            msg_send_fail.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    MessageTable table = new MessageTable();
                    AsyncMessageDownloader.download(message);
                    Message.Builder builder = Message.newBuilder(message);
                    builder.setDownloading(true);
                    builder.setDownloadTime(DateHelper.currentDateTime());
                    table.addMessage(builder.build());
                    MessageTable.close();
                }
            });
        } else {
            // Entries in any state not listed above get no indicator and a normal timestamp.
            progress.setVisibility(View.INVISIBLE);
            msg_send_fail.setVisibility(View.INVISIBLE);
            if (showTime) {
                time_frame.setVisibility(View.VISIBLE);

                time.setText(Utility.formatUpdateDate(message.getCreateTime(),
                        DateHelper.currentDateTime(), true));
            } else {
                time_frame.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reacts only when a load completes; the start and failure callbacks do nothing.
     */
    private final class DisplayListener extends SimpleImageLoadingListener {

        private ImageView avatar = null;

        public DisplayListener(ImageView avatar) {
            this.avatar = avatar;
        }

        @Override
        public final void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A 500 ms fade-in runs only if the URI is not yet in displayedImages; the URI is
            // recorded right after.
            if (null != loadedImage) {
                ImageView imageView = (ImageView) view;
                // fade in only the first time an image is shown
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Reports avatarSize as both width and height, whatever size the wrapped view has.
     */
    private final class FixedImageViewAware extends ImageViewAware {
        public FixedImageViewAware(ImageView imageView) {
            super(imageView);
        }

        @Override
        public final int getHeight() {
            return avatarSize;
        }

        @Override
        public final int getWidth() {
            return avatarSize;
        }
    }
}
