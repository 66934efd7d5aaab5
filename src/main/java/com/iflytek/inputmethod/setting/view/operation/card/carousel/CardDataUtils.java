/*
 * Turns app detail data into the protobuf card model used by the carousel cards. mergeEntity
 * copies the card content, clears its second-request flag and prepends one item built from an
 * AppDetail. createEmptyItem supplies the placeholder item a card falls back to when nothing can
 * be shown.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.text.TextUtils;

import com.iflytek.business.operation.impl.pb.CardCommonProtos;
import com.iflytek.inputmethod.service.assist.blc.entity.AppDetail;

/**
 * 轮播卡片数据工具类
 */
public final class CardDataUtils {

    public static CardCommonProtos.CardContent mergeEntity(CardCommonProtos.CardContent cardContent, AppDetail entity) {
        // Either argument being null returns cardContent unchanged.
        if (cardContent == null || entity == null) {
            return cardContent;
        }

        try {
            CardCommonProtos.CardContent.Builder builder = CardCommonProtos.CardContent.newBuilder(cardContent);
            builder.setNeedSecondRequest(false);

            // Null fields are replaced with "" because protobuf builder setters reject null; the
            // same pattern repeats for each string copied below.
            if (entity.getIconUrl() != null) {
                builder.setCardTitle(entity.getIconUrl());
            } else {
                builder.setCardTitle("");
            }

            CardCommonProtos.CardItem.Builder builder2 = CardCommonProtos.CardItem.newBuilder();
            builder2.setAction(String.valueOf(entity.getCount()));

            if (entity.getAuthor() != null) {
                builder2.setActionParam((entity.getAuthor()));
            } else {
                builder2.setActionParam("");
            }

            // imgUrl takes the download URL when present, otherwise the summary, otherwise "".
            // CardTwoView later uses this value as the banner image URL or as an HTML body.
            if (entity.getDownloadUrl() == null) {
                if (entity.getSummary() != null) {
                    builder2.setImgUrl(entity.getSummary());
                } else {
                    builder2.setImgUrl("");
                }
            } else if (entity.getDownloadUrl() != null) {
                builder2.setImgUrl(entity.getDownloadUrl());
            } else {
                builder2.setImgUrl("");
            }

            if (!TextUtils.isEmpty(entity.getHash())) {
                builder2.setDownUrl(entity.getHash());
            } else {
                builder2.setDownUrl("");
            }

            // Inserted at index 0 so the new item is the one CardTwoView reads with getItems(0),
            // ahead of any items already present.
            builder.addItems(0, builder2.build());

            return builder.build();
        } catch (Exception ignored) {
            return cardContent;
        }
    }

    public static CardCommonProtos.CardItem createEmptyItem() {
        CardCommonProtos.CardItem.Builder builder = CardCommonProtos.CardItem.newBuilder();
        builder.setBiz("");
        builder.setCorIcon(0);
        builder.setDesc("");
        builder.setDownCount(0);
        builder.setDownUrl("");
        builder.setName("");
        builder.setPkgName("");
        builder.setPkgSize("");
        builder.setResId(0);
        builder.setAction("104");
        builder.setActionParam("");
        builder.setImgUrl("");
        return builder.build();
    }
}
