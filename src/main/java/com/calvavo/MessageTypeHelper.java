/*
 * Classifies a message into a media type by checking its content in a fixed priority: image, then
 * voice, then video, then non-empty text, then a POI with a location, then a puzzle. For the first
 * four kinds, the snap flag chooses the snap variant. It returns null when nothing matches.
 */
package com.calvavo;

import com.calvavo.model.Message;

public final class MessageTypeHelper {
	private static final String Tag = MessageTypeHelper.class.getName();

	private MessageTypeHelper() {
    }

	public static Message.MediaType getMessageType(Message message) {
		Message.MediaType type = null;
		// Example: a message with an image and text and the snap flag set is classed IMAGE_SNAP,
		// and the text is ignored.
		if (message.hasImage()) {
			if (message.getIsSnap()) {
				type = Message.MediaType.IMAGE_SNAP;
			} else {
				type = Message.MediaType.IMAGE;
			}
		} else if (message.hasVoice()) {
			if (message.getIsSnap()) {
				type = Message.MediaType.VOICE_SNAP;
			} else {
				type = Message.MediaType.VOICE;
			}
		} else if (message.hasVideo()) {
			if (message.getIsSnap()) {
				type = Message.MediaType.VIDEO_SNAP;
			} else {
				type = Message.MediaType.VIDEO;
			}
		} else if (message.hasText() && message.getText().length() > 0) {
			if (message.getIsSnap()) {
				type = Message.MediaType.TEXT_SNAP;
			} else {
				type = Message.MediaType.TEXT;
			}
		} else if (message.hasPoi() && message.getPoi().hasLocation()) {
			type = Message.MediaType.SHARE_POI;
		} else if (message.hasPuzzle()) {
			type = Message.MediaType.SHARE_PUZZLE;
		}

		return type;
	}
}
