/*
 * Enum-valued setting that offers every DetailLevel and returns the current choice as a
 * DetailLevel.
 */
package unnamed;

class TextureQualityOption extends EnumOption
{
    public TextureQualityOption()
    {
        super("Texture Quality",
                "Change the texture quality level",
                DetailLevel.values(),
                null);
    }

    public DetailLevel getQuality()
    {
        return(DetailLevel)value;
    }
}
