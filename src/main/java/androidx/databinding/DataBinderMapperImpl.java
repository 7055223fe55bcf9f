package androidx.databinding;

/**
 * The mapper DataBindingUtil creates by this name: it merges in the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dalrarel.pastiche.DataBinderMapperImpl());
  }
}
