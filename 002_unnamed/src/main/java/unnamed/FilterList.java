package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * The TextFilters of a TextFilterChain, in order.
 */
public class FilterList {
	private static final Logger log = Logger.getLogger(FilterList.class);
	private final List filters = new ArrayList();

	public List getFilters() {
		return filters;
	}

	/**
	 * A PatternHandler (which masks its matches) for each line of the file, a pattern matched
	 * without regard to case; none when the file is missing or unreadable.
	 */
	public static FilterList load(File file) {
		FilterList list = new FilterList();
		try {
			if (file.exists())
				for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
					if (line.trim().length() > 0)
						list.filters.add(new PatternHandler(Pattern.compile(line.trim(), Pattern.CASE_INSENSITIVE)));
		} catch (IOException e) {
			log.error(e, e);
		}
		return list;
	}
}
