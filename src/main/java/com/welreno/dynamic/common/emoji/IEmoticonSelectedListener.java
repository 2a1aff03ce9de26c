package com.welreno.dynamic.common.emoji;

/**
 * What the emoticon picker reports: an emoji (key "/DEL" = the delete key) or a sticker.
 */
public interface IEmoticonSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
