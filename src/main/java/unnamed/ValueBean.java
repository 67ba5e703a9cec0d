/*
 * Mutable holder for a title, URL, description and integer position. Each value is read and
 * written through a matching getter and setter with no checks, and the fields are public, so they
 * can also be set directly.
 */
package unnamed;

public class ValueBean {

    public String title;
    public String url;
    public String description;
    public int position;

    public void setTitle(String title){
        this.title = title;
    }

    public String getTitle(){
        return title;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public String getUrl(){
        return url;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public String getDescription(){
        return description;
    }

    public void setPosition(int position){
        this.position = position;
    }

    public int getPosition(){
        return position;
    }
}
