package androidx.databinding;

/** Written by hand in place of the class the data binding compiler generates. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Registers the app's mapper, so every data binding lookup is passed on to it.
     */
    DataBinderMapperImpl() {
        addMapper(new com.prilaTo.DataBinderMapperImpl());
    }
}
