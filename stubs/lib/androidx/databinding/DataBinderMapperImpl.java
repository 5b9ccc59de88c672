// Stand-in for the app-level androidx.databinding.DataBinderMapperImpl that the Android Gradle
// plug-in generates: merges the app's own mapper (which adds the library mappers it depends on).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // the app's mapper is named as the plug-in names it, found by name as the stand-in is built apart
        try {
            addMapper((DataBinderMapper) Class.forName("com.zenberel.comfocontrol.DataBinderMapperImpl").getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
