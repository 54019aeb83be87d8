-- The users of the simulated network: names.db (the launcher and the gossip peers read it).
CREATE TABLE names (id integer primary key, name varchar unique);
INSERT INTO names VALUES (0, 'alice'), (1, 'bob'), (2, 'carol'), (3, 'dave'), (4, 'erin'), (5, 'frank');
