/*
 * Moves an SrmKeysCache's key set between memory and the cache's storage as JSON, run as a
 * coroutine body. Loading reads the stored bytes, parses them into keys, drops old ones and merges
 * the rest into the in-memory set; a parse failure clears the cache. Saving serializes the
 * in-memory set and writes it back. Both paths lock on the cache object and return Unit without
 * suspending.
 */
package app.telemetry;

import app.adapter.FileUtils;
import app.srm.SrmKeysCache;
import app.srm.SrmKeysCacheKey;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

// Mode 0 loads the cached keys from storage, mode 1 saves them.
public final class KeyStorageSync extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Any value other than 0 behaves as 1 in create, invoke and invokeSuspend, since each branches
     * only on 0 versus default.
     */
    public final int mode;
    /**
     * Shared cache whose monitor guards both the read-and-parse step and the whole save.
     */
    public final SrmKeysCache storage;

    public KeyStorageSync(SrmKeysCache srmKeysCache, kotlin.coroutines.Continuation continuation2, int mode) {
        super(2, continuation2);
        this.mode = mode;
        this.storage = srmKeysCache;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation2) {
        switch (mode) {
            case 0:
                return new KeyStorageSync(this.storage, continuation2, 0);
            default:
                return new KeyStorageSync(this.storage, continuation2, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj2;
        switch (mode) {
            case 0: {
                KeyStorageSync sync = new KeyStorageSync(this.storage, continuation, 0);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                sync.invokeSuspend(unit);
                return unit;
            }
            default: {
                KeyStorageSync sync = new KeyStorageSync(this.storage, continuation, 1);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                sync.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (mode) {
            case 0: {
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows at once if the resumption value is a failure result, before touching
                // storage.
                kotlin.ResultKt.throwOnFailure(obj);
                SrmKeysCache srmKeysCache = this.storage;
                Iterable iterable;
                synchronized (srmKeysCache) {
                    // Bytes are decoded with the charset from kotlin.text.Charsets.UTF_8.
                    String s = new String(srmKeysCache.storage.read(srmKeysCache.key), kotlin.text.Charsets.UTF_8);
                    iterable = null;
                    // Empty stored content skips parsing, leaving iterable null so nothing is
                    // merged or logged.
                    if (s.length() != 0) {
                        try {
                            kotlinx.serialization.json.Json json = kotlinx.serialization.json.Json.Default;
                            // Expects a JSON array of SrmKeysCacheKey objects, decoded as a list.
                            iterable = (List) json.decodeFromString(kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(SrmKeysCacheKey.Companion.serializer()), s);
                        } catch (kotlinx.serialization.SerializationException e) {
                            SdkUtils.logError(srmKeysCache.logger, "Failed to parse keys from storage", e);
                            srmKeysCache.clear();
                        } catch (IllegalArgumentException e2) {
                            SdkUtils.logError(srmKeysCache.logger, "Failed to parse keys from storage", e2);
                            srmKeysCache.clear();
                        }
                    }
                }
                if (iterable != null) {
                    // Keys added more than 30 days ago are dropped.
                    long threshold = System.currentTimeMillis() - 2592000000L;
                    LinkedHashSet keys = srmKeysCache.keys;
                    ArrayList newKeys = new ArrayList<>();
                    for (Object item : iterable) {
                        if (((SrmKeysCacheKey) item).getAdditionTime() > threshold) {
                            newKeys.add(item);
                        }
                    }
                    // Adds the kept keys to the existing set rather than replacing it; the
                    // LinkedHashSet ignores keys already equal to one present and keeps first
                    // insertion order.
                    kotlin.collections.CollectionsKt.addAll(keys, newKeys);
                    // The logged count is the whole set's size after merging, so it includes keys
                    // that were already in memory.
                    srmKeysCache.logger.log("Loaded " + srmKeysCache.keys.size() + " keys from disk.");
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                SrmKeysCache srmKeysCache = this.storage;
                synchronized (srmKeysCache) {
                    kotlinx.serialization.json.Json json = kotlinx.serialization.json.Json.Default;
                    LinkedHashSet keys = this.storage.keys;
                    // The set is written as a JSON array with the same key serializer used for
                    // loading, so mode 0 can read the saved content back as a list.
                    String encoded = json.encodeToString((kotlinx.serialization.SerializationStrategy) kotlinx.serialization.builtins.BuiltinSerializersKt.SetSerializer(SrmKeysCacheKey.Companion.serializer()), keys);
                    FileUtils.prepare(this.storage.file);
                    // encodeToByteArray produces UTF-8, matching the charset used when loading.
                    this.storage.storage.write(this.storage.key, kotlin.text.StringsKt.encodeToByteArray(encoded), false);
                    this.storage.logger.log("Saved " + this.storage.keys.size() + " keys to disk.");
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
