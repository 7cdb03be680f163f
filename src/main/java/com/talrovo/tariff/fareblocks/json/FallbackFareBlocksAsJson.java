/*
 * Holds fallback fare-block settings as read from JSON: one brand-level config plus optional
 * sub-brand configs keyed by name. The setters fill the fields, and asFallbackFareBlocks then
 * builds a FallbackFareBlocks by converting the brand level and each sub-brand entry through
 * asFallbackFareBlockConfig.
 */
package com.talrovo.tariff.fareblocks.json;

import com.talrovo.tariff.fareblocks.rules.FallbackFareBlockConfig;
import com.talrovo.tariff.fareblocks.rules.FallbackFareBlocks;

import java.util.HashMap;
import java.util.Map;

public class FallbackFareBlocksAsJson
{
	private FallbackFareBlockConfigAsJson brandLevel;
	private Map<String, FallbackFareBlockConfigAsJson> subBrands;

	public FallbackFareBlockConfigAsJson getBrandLevel()
	{
		return brandLevel;
	}

	public void setBrandLevel(FallbackFareBlockConfigAsJson brandLevel)
	{
		this.brandLevel = brandLevel;
	}

	public Map<String, FallbackFareBlockConfigAsJson> getSubBrands()
	{
		return subBrands;
	}

	public void setSubBrands(Map<String, FallbackFareBlockConfigAsJson> subBrands)
	{
		this.subBrands = subBrands;
	}

	public Map<String, FallbackFareBlockConfig> convertSubBrands()
	{
		Map<String, FallbackFareBlockConfig> result = new HashMap<>();
		// When the sub-brand map is missing, the result is an empty map rather than null.
		if (subBrands != null)
		{
			for (Map.Entry<String, FallbackFareBlockConfigAsJson> entry : subBrands.entrySet())
			{
				result.put(entry.getKey(), entry.getValue().asFallbackFareBlockConfig());
			}
		}
		return result;
	}

	public FallbackFareBlocks asFallbackFareBlocks()
	{
		// Only brandLevel is required; sub-brands may be absent entirely.
		if (brandLevel == null)
		{
			throw new IllegalStateException("Must specify brandLevel!");
		}
		return new FallbackFareBlocks(brandLevel.asFallbackFareBlockConfig(), convertSubBrands());
	}
}
