CREATE TABLE IF NOT EXISTS group_details (
    group_id INTEGER PRIMARY KEY AUTOINCREMENT,
    group_name TEXT,
    group_add_datetime TEXT
);
CREATE TABLE IF NOT EXISTS contacts_details (
    contact_id INTEGER PRIMARY KEY AUTOINCREMENT,
    contact_name TEXT,
    contact_number TEXT,
    contact_group_id TEXT,
    contact_group_name TEXT,
    contact_status TEXT,
    contact_add_datetime TEXT
);
CREATE TABLE IF NOT EXISTS message_register (
    register_id INTEGER PRIMARY KEY AUTOINCREMENT,
    register_message TEXT,
    register_contacts TEXT,
    register_sent TEXT,
    register_whatsapp_type TEXT,
    register_date TEXT,
    register_datetime TEXT
);
CREATE TABLE IF NOT EXISTS message_templates (
    template_id INTEGER PRIMARY KEY AUTOINCREMENT,
    template_name TEXT,
    template_message TEXT,
    template_add_datetime TEXT
);
