/*
 * Callbacks that a card uses for display work: image downloads delivered to an ImageCallback under
 * a cache key, and notices when a card or an app item is shown.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import com.iflytek.common.lib.image.ImageCallback;
import com.iflytek.inputmethod.service.assist.blc.entity.AppDetail;

public interface CardDisplayListener {
	void onLayoutAction(AppDetail appDetail);

	void onDownload(String imageUrl, String cacheKey,
			ImageCallback callback);

	void onItemShow(AppDetail appDetail);

	void onCardShow(String bizId);
}
