/*
 * Sets a CPU's vendor from a matched string, using CpuInfo's vendor mapping first and the string's
 * first word otherwise.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CpuNameParser extends PatternParser
{

    public CpuNameParser(Pattern pattern) {
        super(pattern);
        // Skips leading whitespace and captures the first run of non-space characters.
        tokenPattern = Pattern.compile("\\s*(\\S+)");
    }

    @Override
	protected void applyValue(String s, CpuInfo cpu)
    {
        String vendor = CpuInfo.mapVendor(s);
        // No known vendor matched, so fall back to the first word
        if(vendor.equals(s))
        {
            Matcher m = tokenPattern.matcher(s);
            // If s is blank, find fails and vendor stays as s. "Pentium III" yields the word
            // "Pentium", which becomes "Intel".
            if(m.find())
                vendor = m.group(1);
            if(vendor.equals("n/a"))
                vendor = "Unknown";
            if(vendor.contains("Pentium"))
                vendor = "Intel";
        }
        cpu.setVendor(vendor);
    }

    Pattern tokenPattern;
}
