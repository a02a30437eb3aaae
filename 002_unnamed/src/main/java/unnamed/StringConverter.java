package unnamed;

/**
 * Reads and writes a StringValue (StringValue.CONVERTER): its length in 16 bits, then each
 * character in 16 bits.
 */
class StringConverter implements Command {

    public Object read(DataInput in) {
        char[] chars = new char[in.readInt(16)];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) in.readInt(16);
        }
        StringValue value = new StringValue();
        value.setValue(new String(chars));
        return value;
    }

    public void write(Object value, DataOutput out) {
        String s = ((StringValue) value).getValue();
        out.writeInt(16, s.length());
        for (int i = 0; i < s.length(); i++) {
            out.writeInt(16, s.charAt(i));
        }
    }
}
