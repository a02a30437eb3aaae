/*
 * Returns an entry's subject name and throws IllegalArgumentException when that name is null.
 */
package unnamed;

class NameExtractor implements Extractor<NamedEntry, String>
{
	final FriendsPanel owner;

	NameExtractor(FriendsPanel panel)
	{
		this.owner = panel;
	}

	public String extractName(NamedEntry entry)
	{
		String name = entry.getSubject().getName();

		if (name==null)
		{
			throw new IllegalArgumentException(entry.getSubject() + ".getName() is null");
		}

		return name;
	}
}
