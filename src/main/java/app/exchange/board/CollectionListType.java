/*
 * Gson type token that captures the generic type List of CollectionExchangeModel for deserializing
 * collection lists.
 */
package app.exchange.board;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sandbox.art.sandbox.device_content_sync.models.CollectionExchangeModel;

public class CollectionListType extends TypeToken<List<CollectionExchangeModel>> {
    public CollectionListType(ExchangeContext exchangeContext) {
    }
}
