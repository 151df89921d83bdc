/*
 * Caches RangeCapabilities per DynamicRange. The constructor fills primaryMap, in the set's
 * iteration order, with capabilities for each range that yields at least one profile. getOrCreate
 * answers fully specified ranges from primaryMap alone and builds other ranges on demand into
 * fallbackMap when they match a primary key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public final class KeyedCache {
    public static final KeyedCache DEFAULT = new KeyedCache(ProfileProvider.DEFAULT, 1, DynamicRangeSets.DEFAULT);
    public final ProfileProvider policy;
    public final int maxSize;
    public final LinkedHashMap primaryMap;
    public final LinkedHashMap fallbackMap;
    /**
     * This is a view of primaryMap's key set, so it holds only the ranges that had profiles.
     */
    public final Set keys;

    public KeyedCache(ProfileProvider policy, int maxSize, Set dynamicRanges) {
        RangeProfileProvider provider;
        RangeCapabilities capabilities;
        this.policy = policy;
        this.maxSize = maxSize;
        this.primaryMap = new LinkedHashMap();
        this.fallbackMap = new LinkedHashMap();
        for (Object entry : dynamicRanges) {
            provider = new RangeProfileProvider(this.policy, (DynamicRange) entry);
            capabilities = new RangeCapabilities(provider, this.maxSize);
            ArrayList profiles = new ArrayList(capabilities.profiles.keySet());
            // Ranges with no profiles are left out, so getOrCreate returns null for them when they
            // are fully specified.
            if (!profiles.isEmpty()) {
                this.primaryMap.put(entry, capabilities);
            }
        }
        this.keys = primaryMap.keySet();
    }

    public final RangeCapabilities getOrCreate(DynamicRange dynamicRange) {
        if (dynamicRange.isFullySpecified()) {
            return (RangeCapabilities) this.primaryMap.get(dynamicRange);
        }
        RangeCapabilities capabilities = (RangeCapabilities) this.fallbackMap.get(dynamicRange);
        // get returns null both for a missing key and for a stored null, so a range that matched
        // nothing stores null and is run through matchesAny again on every call.
        if (capabilities == null) {
            if (DynamicRangeMatcher.matchesAny(dynamicRange, this.primaryMap.keySet())) {
                RangeProfileProvider provider = new RangeProfileProvider(this.policy, dynamicRange);
                capabilities = new RangeCapabilities(provider, this.maxSize);
            }
            this.fallbackMap.put(dynamicRange, capabilities);
        }
        return capabilities;
    }
}
