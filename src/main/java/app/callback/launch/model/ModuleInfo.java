package app.callback.launch.model;

/**
 * One notice of the notice list: NoticeManager parses it, orders the notices by id (size) and shows each
 * as often as its level allows.
 */
public class ModuleInfo {
    public String path;
    public String name;
    public String title;
    public int size;
    public int level;
    public int type;
    public int count;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    // The notice's text.
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // The notice's id, by which the notices are ordered.
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    // For level 0x3EB: how many times the notice is shown.
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    // What the confirm button does (1: exit the game, 2: next notice): the value parsed into count.
    public int getAction() {
        return count;
    }
}
