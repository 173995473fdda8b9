/*
 * Immutable triple of name, value and type with value-based equality. Two instances are equal only
 * when they have the same runtime class and equal name, value and type, with nulls allowed in
 * every field. hashCode mixes the same three fields, so equal instances hash alike.
 */
package app.ble.scan;

public class NamedValue {
    private final String name;
    private final String value;
    private final ValueType type;

    public NamedValue(String name, String value, ValueType type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public ValueType getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }

        // Comparing classes instead of using instanceof keeps a subclass instance from ever
        // equalling a plain NamedValue.
        if(o != null && this.getClass() == o.getClass()) {
            NamedValue other = (NamedValue)o;
            String ownText = this.name;
            String otherText = other.name;
            if(ownText != null ? !ownText.equals(otherText) : otherText != null) {
                return false;
            }

            // Type is compared by reference, not with equals.
            if(this.type != other.type) {
                return false;
            }

            ownText = this.value;
            otherText = other.value;
            if(ownText != null ? !ownText.equals(otherText) : otherText != null) {
                return false;
            }

            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        String name = this.name;
        // Computes (hash(name) * 31 + hash(value)) * 31 + hash(type), with 0 for each null field,
        // so an all-null instance hashes to 0.
        int result = (name != null ? name.hashCode() : 0) * 31;
        String value = this.value;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        ValueType type = this.type;
        return result + (type != null ? type.hashCode() : 0);
    }
}
