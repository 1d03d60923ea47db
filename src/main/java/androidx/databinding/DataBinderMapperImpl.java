package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: it merges the app's mapper, which in turn brings in the
 * data-binding adapters library's one.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new ru.zentevia.zhurnal.DataBinderMapperImpl());
  }
}
