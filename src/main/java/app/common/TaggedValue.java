package app.common;

import java.util.Arrays;
import java.util.List;

/**
 * Value wrapper with a list of string tags.
 *
 * @param <T> the type of value being tagged
 */
public class TaggedValue<T>
{
    private List<String> tags;
    private T value;

    /**
     * Leaves value and tags null.
     */
    public TaggedValue()
    {
    }

    public TaggedValue(T value, List<String> tags)
    {
        this.value = value;
        // The list is stored by reference, so later changes to it show through.
        this.tags = tags;
    }

    public TaggedValue(T value, String ... tags)
    {
        this.value = value;
        // Arrays.asList returns a fixed-size list backed by the array, so add and remove throw.
        this.tags = Arrays.asList(tags);
    }

    public List<String> getTags()
    {
        return tags;
    }

    public T getValue()
    {
        return value;
    }

    public void setTags(List<String> tags)
    {
        this.tags = tags;
    }

    public void setValue(T value)
    {
        this.value = value;
    }
}
