/*
 * Checks that each constant of the library R has the same id in the unqualified R, and that each
 * id names a resource whose type and entry match the nested class and field; drawables must decode
 * and raw resources must open.
 */
package se.garbetia.developingjsafree.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void everyNameOfTheLibraryRIsAResourceOfItsTypeWithTheSameNumber() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		for (Class<?> type : se.garbetia.developingjsa.lib.R.class.getClasses()) {
			// A type missing from R throws ClassNotFoundException here, failing the test.
			Class<?> generated = Class.forName(R.class.getName() + "$" + type.getSimpleName());
			for (Field field : type.getFields()) {
				int id = field.getInt(null);
				assertEquals(field.getName(), id, generated.getField(field.getName()).getInt(null));
				assertEquals(field.getName(), type.getSimpleName(), resources.getResourceTypeName(id));
				assertEquals(field.getName(), resources.getResourceEntryName(id));
				if (type.getSimpleName().equals("drawable")) {
					// decodeResource returns null when the resource is not a decodable bitmap.
					assertNotNull(field.getName(), BitmapFactory.decodeResource(resources, id));
				} else if (type.getSimpleName().equals("raw")) {
					resources.openRawResource(id).close();
				}
			}
		}
	}
}
