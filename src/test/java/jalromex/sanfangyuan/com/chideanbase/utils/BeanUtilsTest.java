/*
 * Tests BeanUtils conversions in both directions for two kinds of bean: User, read and written
 * through its getters and setters, and Item, marked @Entity(method = false) and read through its
 * public fields. Each bean goes to a String map, ContentValues and a query string, and back from a
 * Cursor row. The last test checks how null values are handled and how repleaceFieldsValue changes
 * string fields.
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.MatrixCursor;

import jalromex.sanfangyuan.com.chideanbase.converter.annotation.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BeanUtilsTest {

    /** 默认按 get/set 方法转换 */
    public static class User {
        private Integer id;
        private String userName;
        private Date birth;
        /**
         * note is left null in the tests, to show how each output handles a null value.
         */
        private String note;

        public Integer getId() { return id; }
        public void setId(Integer id) { this.id = id; }
        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public Date getBirth() { return birth; }
        public void setBirth(Date birth) { this.birth = birth; }
        public String getNote() { return note; }
        public void setNote(String note) { this.note = note; }
    }

    /** 直接读写公有属性 */
    @Entity(method = false)
    public static class Item {
        public int count;
        public String title;
        /**
         * The capitalised field is expected to be left out of the map and the ContentValues, yet
         * repleaceFieldsValue still changes it.
         */
        public String Skipped = "upper";
    }

    @Test
    public void getterBeanConverts() throws Exception {
        User u = new User();
        u.setId(7);
        u.setUserName("Ann");
        u.setBirth(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-02-29 10:30:00"));

        Map<String, String> map = BeanUtils.beanToMap(u);
        assertEquals("7", map.get("id"));
        assertEquals("2020-02-29 10:30:00", map.get("birth"));
        // For a getter bean, a null value becomes an empty string in the map but is left out of
        // the ContentValues.
        assertEquals("", map.get("note"));

        ContentValues cv = BeanUtils.beanToContentValues(u);
        assertEquals(Integer.valueOf(7), cv.getAsInteger("id"));
        // The camelCase property userName becomes the column user_name, while the Cursor below
        // uses the column name "userName".
        assertEquals("Ann", cv.getAsString("user_name"));
        assertFalse(cv.containsKey("note"));

        // birth is left out through the exclusion array and the null note gives no clause; the
        // string value is single-quoted and the clauses are joined by the given separator.
        assertEquals("id=7 and user_name='Ann'", BeanUtils.beanToQueryString(u, " and ", new String[]{"birth"}));

        MatrixCursor c = new MatrixCursor(new String[]{"id", "userName", "birth", "note"});
        // birth comes in as a formatted string and must be parsed back into a Date; the null
        // column must leave note null.
        c.addRow(new Object[]{9, "Bob", "1999-12-31 23:59:59", null});
        c.moveToFirst();
        User back = BeanUtils.cursonToBean(c, User.class);
        assertEquals(Integer.valueOf(9), back.getId());
        assertEquals("Bob", back.getUserName());
        assertEquals("1999-12-31 23:59:59", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(back.getBirth()));
        assertNull(back.getNote());
    }

    @Test
    public void publicFieldBeanConverts() {
        Item it = new Item();
        it.count = 3;
        // The apostrophe tests escaping: the query string is expected to double it as 'it''s'.
        it.title = "it's";

        Map<String, String> map = BeanUtils.beanToMap(it);
        assertEquals("3", map.get("count"));
        assertEquals("it's", map.get("title"));
        assertFalse(map.containsKey("Skipped"));

        ContentValues cv = BeanUtils.beanToContentValues(it);
        assertEquals(Integer.valueOf(3), cv.getAsInteger("count"));
        // Only count and title are expected, because Skipped is left out.
        assertEquals(2, cv.size());

        assertEquals("count=3,title='it''s'", BeanUtils.beanToQueryString(it, ",", new String[0]));

        MatrixCursor c = new MatrixCursor(new String[]{"count", "title"});
        c.addRow(new Object[]{5, "five"});
        c.moveToFirst();
        Item back = BeanUtils.cursonToBean(c, Item.class);
        assertEquals(5, back.count);
        assertEquals("five", back.title);
    }

    @Test
    public void nullValuesStayNullAndGiveNoClause() {
        Item it = new Item();
        it.count = 3;
        ContentValues cv = BeanUtils.beanToContentValues(it);
        // Unlike the null getter property above, a null public field is kept as a key with a null
        // value.
        assertTrue(cv.containsKey("title"));
        assertNull(cv.get("title"));
        assertEquals("count=3", BeanUtils.beanToQueryString(it, ",", new String[0]));
        // "upper" becomes "Upper", while the null title stays null and does not fail.
        BeanUtils.repleaceFieldsValue(it, "u", "U");
        assertNull(it.title);
        assertEquals("Upper", it.Skipped);

        // A bean whose values are all null gives an empty string, with no stray separator.
        assertEquals("", BeanUtils.beanToQueryString(new User(), " and ", new String[0]));
    }
}
