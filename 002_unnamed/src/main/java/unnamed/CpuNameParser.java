package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CpuNameParser extends PatternParser
{

    public CpuNameParser(Pattern pattern) {
        super(pattern);
        // Group 1 is the first run of non-blank characters after any leading whitespace.
        tokenPattern = Pattern.compile("\\s*(\\S+)");
    }

    @Override
	protected void applyValue(String s, CpuInfo cpuinfo)
    {
        String cpuName = CpuInfo.mapVendor(s);
        // No known vendor matched, so fall back to the first word
        if(cpuName.equals(s))
        {
            Matcher m = tokenPattern.matcher(s);
            if(m.find())
                cpuName = m.group(1);
            // Both tests use only the first word. For example, "Pentium(R) 4" yields "Pentium(R)",
            // which becomes "Intel".
            if(cpuName.equals("n/a"))
                cpuName = "Unknown";
            if(cpuName.contains("Pentium"))
                cpuName = "Intel";
        }
        cpuinfo.setVendor(cpuName);
    }

    Pattern tokenPattern;
}
