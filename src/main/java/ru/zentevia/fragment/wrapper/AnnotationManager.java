package ru.zentevia.fragment.wrapper;

import java.lang.annotation.Annotation;

/**
 * Reads the fragment annotations. A class without its own annotation takes its nearest superclass's;
 * with none at all the layout and menu ids are 0 and the meta is null.
 */
public final class AnnotationManager {

    private AnnotationManager() {
    }

    public static int getLayoutId(Object object) {
        FragmentLayout layout = find(object.getClass(), FragmentLayout.class);
        return layout == null ? 0 : layout.value();
    }

    public static int getMenuId(Object object) {
        FragmentMenu menu = find(object.getClass(), FragmentMenu.class);
        return menu == null ? 0 : menu.value();
    }

    public static FragmentMeta getMeta(Class<?> cls) {
        return find(cls, FragmentMeta.class);
    }

    private static <A extends Annotation> A find(Class<?> cls, Class<A> type) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            A annotation = c.getAnnotation(type);
            if (annotation != null) {
                return annotation;
            }
        }
        return null;
    }
}
