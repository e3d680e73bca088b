/*
 * Checks that every resource id aapt generated in R matches the same-named constant in the id
 * classes that code is compiled against, for view ids, layouts and drawables.
 */
package lah;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/** The ids that aapt gives the resources are the values the code compiled in. */
public class ResourceIdsTest {
	/**
	 * Loops over the public fields of generated; a constant class without that field name is
	 * skipped, so only names present in both are compared.
	 */
	static void assertSameValues(Class generated, Class... constants) throws Exception {
		for (Field field : generated.getFields())
			for (Class c : constants)
				try {
					// The message names the constant class and the field, so a mismatch shows
					// which class needs updating.
					assertEquals(c.getSimpleName() + "." + field.getName(), c.getField(field.getName()).getInt(null), field.getInt(null));
				} catch (NoSuchFieldException absent) {
				}
	}

	@Test
	public void generatedIdsAreTheCodesConstants() throws Exception {
		assertEquals(2131492954, R.id.btn_done);
		assertSameValues(R.id.class, lorvilix.resources.ViewIdRes.class, app.storage.ViewIds.class);
		assertSameValues(R.layout.class, lorvilix.resources.LayoutRes.class, app.storage.LayoutIds.class);
		assertSameValues(R.drawable.class, lorvilix.resources.DrawableRes.class, app.storage.DrawableIds.class);
	}
}
